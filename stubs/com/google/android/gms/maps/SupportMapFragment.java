// Stand-in for com.google.android.gms.maps.SupportMapFragment: the fragment that shows a map. Its
// view is an empty frame; the GoogleMap stand-in keeps what is done to the map.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final List<OnMapReadyCallback> pending = new ArrayList<OnMapReadyCallback>();
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        map = new GoogleMap(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (OnMapReadyCallback callback : pending) {
            getMapAsync(callback);
        }
        pending.clear();
    }

    /**
     * Hands the map to the callback on the main thread once the map's view exists and has been
     * laid out (View.post runs after the view's first layout).
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        if (getView() == null) {
            pending.add(callback);
            return;
        }
        final GoogleMap readyMap = map;
        getView().post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(readyMap);
            }
        });
    }
}
