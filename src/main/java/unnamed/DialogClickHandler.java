package unnamed;

import android.content.DialogInterface;

/**
 * The button of a dialog that only informs: it closes the dialog. type is the kind the caller
 * passes.
 */
public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final int type;

    public DialogClickHandler(int type) {
        this.type = type;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
