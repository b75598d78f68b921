package unnamed;

/**
 * Constants of the network client: its name.
 */
public final class NetUtil {
    public static final String CLIENT_NAME = "OkHttp";
}
