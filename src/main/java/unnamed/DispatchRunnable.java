/*
 * Packs a deferred action into one Runnable: an opcode plus a target and a payload, which run
 * casts to whatever types that opcode's case expects. Cases cover activity recreation steps,
 * delivering a loaded typeface, applying view bounds, showing a dialog or toast, reacting to
 * billing setup, forwarding a value to a consumer, and reporting billing timeouts or cancelling an
 * overdue future. A caller must pair each opcode with objects of the matching types, or run throws
 * a ClassCastException. The constructors differ only in argument order or in fixed values.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import android.support.v4.media.o_2;

import com.android.billingclient.api.b_2;
import com.android.billingclient.api.r_2;
import com.torreza.gpstrackviewer.GPSTrackViewer;
import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.internal.play_billing.zzca;
import com.google.android.gms.internal.play_billing.zzjs;

import java.util.concurrent.Future;

import viewer.BillingManager;
import viewer.BillingSetupListener;

public final class DispatchRunnable implements Runnable
{
    public final int opcode;
    public final Object target;
    public final Object payload;

    /**
     * The boolean is not stored; it only gives this overload a signature distinct from the
     * three-argument one, whose first two arguments swap roles.
     */
    public DispatchRunnable(Object target, Object payload, int opcode, boolean overloadMarker)
    {
        this.opcode = opcode;
        this.target = target;
        this.payload = payload;
    }

    // Note the argument order: the first argument is the payload, the second the target.
    public DispatchRunnable(Object payload, Object target, int opcode)
    {
        this.opcode = opcode;
        this.payload = payload;
        this.target = target;
    }

    /**
     * The helper is not kept; this form always dispatches to the bounds case, with the view as
     * target and the rect as payload.
     */
    public DispatchRunnable(BoundsHelper helper, View view, Rect rect)
    {
        opcode = 5;
        target = view;
        payload = rect;
    }

    @Override
    public final void run()
    {
        switch (opcode)
        {
            case 1:
                ((RecreationCallbacks) target).target = payload;
                return;

            case 2:
                ((Application) target).unregisterActivityLifecycleCallbacks((RecreationCallbacks) payload);
                return;

            case 3:
            {
                Object activity = target;
                Object token = payload;
                try
                {
                    // The stop method that takes a reason string is preferred when it was found;
                    // otherwise the one without a reason is called.
                    if (RecreationMethods.performStopWithReason != null)
                    {
                        RecreationMethods.performStopWithReason.invoke(activity, token, false, "AppCompat recreation");
                    } else {
                        RecreationMethods.performStop.invoke(activity, token, false);
                    }
                }
                catch (RuntimeException e)
                {
                    // Only a plain RuntimeException whose message begins with Unable to stop is
                    // rethrown; any other runtime exception ends the case silently, while other
                    // throwables, such as reflection errors, are logged.
                    if ((e.getClass() == RuntimeException.class) && (e.getMessage() != null) && (e.getMessage().startsWith("Unable to stop")))
                        throw e;

                    return;
                }
                catch (Throwable e)
                {
                    String message;
                    message = "Exception while invoking performStopActivity";
                    Log.e("ActivityRecreator", message, e);
                }
                return;
            }

            case 4:
                ((TypefaceCallback) ((TypefaceRequest) target).callback).onTypefaceLoaded((Typeface) payload);
                return;

            case 5:
            {
                View mHost = (View) target;
                Rect mRect = (Rect) payload;
                BoundsHelper.applyBounds(mRect, mHost);
                return;
            }

            case 7:
            {
                String message = (String) target;
                PurchaseCallbacks gpsPurchaseCallbacks = (PurchaseCallbacks) payload;
                GPSTrackViewer v = gpsPurchaseCallbacks.activity;
                AlertDialog.Builder builder = new AlertDialog.Builder(v);

                builder.setTitle("Consumed");

                builder.setMessage(message);

                builder.setPositiveButton("OK", new DialogClickHandler(4));

                // The dialog cannot be dismissed by back or outside taps, so it closes only
                // through its OK button.
                builder.setCancelable(false);
                builder.show();

                return;
            }

            case 8:
            {
                Activity activity = (Activity) target;
                // Duration 1 is Toast.LENGTH_LONG.
                Toast.makeText(activity, (String) payload, 1).show();
                return;
            }

            case 9:
            {
                BillingOutcome result = (BillingOutcome) target;
                int resultCode = result.responseCode;
                BillingManager mHelper = ((BillingSetupListener) payload).manager;
                // A response code of 0 is the billing success code: a confirmation snackbar is
                // shown and the manager is marked ready.
                if (resultCode == 0)
                {
                    View mView = mHelper.rootView;
                    String debugMessage = "onBillingSetupFinished OK";
                    Logger.debug("Snackbar+Debug:true", debugMessage);
                    Snackbars.show(mView, "onBillingSetupFinished OK", true);
                    mHelper.setBillingReady(true);
                    return;
                }

                // On failure nothing happens unless a purchase listener is set; then the error is
                // logged under the activity's tag, its trial label changes to a failed-purchase
                // text, and the manager's callback task runs.
                PurchaseCallbacks sub = mHelper.purchaseListener;
                if (sub != null)
                {
                    GPSTrackViewer sv = sub.activity;
                    String debugMessage = "Problem setting up in-app billing: " + result.debugMessage;
                    Logger.error(sv.logTag, debugMessage);
                    sv.trialState = "Buy (InApp failed)";
                    mHelper.callbackTask.run();

                    return;
                }
                return;
            }

            case 10:
            {
                ValueConsumer eventConsumer = (ValueConsumer) target;
                eventConsumer.accept(payload);
                return;
            }

            case 13:
            {
                b_2 client = (b_2) target;
                PurchaseListener purchaseListener = (PurchaseListener) payload;
                zzjs event = zzjs.EXECUTE_ASYNC_TIMEOUT;
                BillingOutcome result = r_2.TIMEOUT;
                // Cases 13, 15 and the default each log the timeout with their own code before
                // passing the timeout result on, here with an empty purchase list.
                client.logResult(9, result, event);

                zzca purchases = zzca.zzk();
                purchaseListener.onPurchasesUpdated(result, purchases);
                return;
            }

            case 14:
            {
                b_2 client = (b_2) target;
                BillingOutcome result = (BillingOutcome) payload;
                // The purchase result goes to the listener held by the client's broadcast manager
                // with no purchase list; if none is set, a warning is logged instead.
                BillingManager purchasesUpdatedListener = client.d.listener;
                o_2 broadcastManager = client.d;
                if (purchasesUpdatedListener != null)
                {
                    broadcastManager.listener.onPurchasesUpdated(result, null);
                } else {
                    String message = "No valid listener is set in BroadcastManager";
                    zzc.zzn("BillingClient", message);
                }
                return;
            }

            case 15:
            {
                b_2 client = (b_2) target;
                QueryResponse histor = (QueryResponse) payload;
                zzjs event = zzjs.EXECUTE_ASYNC_TIMEOUT;
                BillingOutcome result = r_2.TIMEOUT;
                client.logResult(3, result, event);
                histor.onResponse(result);
                return;
            }

            case 16:
            {
                Future future = (Future) target;
                // A future that already finished or was cancelled is left alone; otherwise it is
                // cancelled with interruption, a warning is logged, and the optional fallback
                // runnable runs.
                if (future.isDone() || future.isCancelled())
                {
                    return;
                } else {
                    Runnable runnable = (Runnable) payload;
                    future.cancel(true);

                    String message = "Async task is taking too long, cancel it!";
                    zzc.zzn("BillingClient", message);
                    if (runnable != null)
                        runnable.run();
                }
                return;
            }

            // Every other opcode lands here and is treated as a details-query timeout.
            // The cast fails if the objects do not match.
            default:
            {
                b_2 client = (b_2) target;
                SkuDetailsListener skuDetailsResponseListener = (SkuDetailsListener) payload;
                zzjs event = zzjs.EXECUTE_ASYNC_TIMEOUT;
                BillingOutcome result = r_2.TIMEOUT;

                client.logResult(7, result, event);

                zzca list = zzca.zzk();
                zzca list2 = zzca.zzk();

                // The response handed to the listener carries two empty lists.
                QueryResponse details = new QueryResponse(list, list2, 23, false);
                skuDetailsResponseListener.onSkuDetailsResponse(result, details);
            }
        }
    }
}
