package viewer;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.torreza.gpstrackviewer.R;

/**
 * The info window of a waypoint marker: its name and, below, its description on as many lines
 * as it has. The map's own frame is kept.
 */
public final class TrackInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    public final LayoutInflater inflater;

    public TrackInfoWindowAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    @Override
    public final View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public final View getInfoContents(Marker marker) {
        View view = inflater.inflate(R.layout.info_window, null);
        ((TextView) view.findViewById(R.id.info_title)).setText(marker.getTitle());
        ((TextView) view.findViewById(R.id.info_snippet)).setText(marker.getSnippet());
        return view;
    }
}
