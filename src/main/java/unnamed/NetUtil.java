package unnamed;

import java.util.TimeZone;

/**
 * Constants of the network client: its name and the zone of its dates.
 */
public final class NetUtil {
    public static final String CLIENT_NAME = "OkHttp";
    public static final TimeZone TIME_ZONE = TimeZone.getTimeZone("GMT");
}
