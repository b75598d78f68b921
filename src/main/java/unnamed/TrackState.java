package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the KML and GPX handlers share while a file is read: the points of the track being read,
 * whether its first point is still to be listed as a waypoint, and the styles by id (each id
 * maps to the list of styles defined under it).
 */
public final class TrackState {
    public List points = new ArrayList();
    public boolean isPendingRoute;
    public final ConcurrentHashMap styles = new ConcurrentHashMap();
}
