package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Converts NMEA degree-and-minute fields ("ddmm.mmmm" for latitude, "dddmm.mmmm" for longitude)
 * with their N, S, E or W field to millionths of a degree; S and W give negative values.
 */
public final class NmeaCoordinates {
    public static final BigDecimal DECIMAL = BigDecimal.valueOf(1000000);

    public static int toMicroDegrees(String field, String direction) {
        int dot = field.indexOf('.');
        if (dot < 0) {
            dot = field.length();
        }
        // the two digits before the dot start the minutes, e.g. "4807.038" is 48° 07.038'
        BigDecimal degrees = new BigDecimal(field.substring(0, dot - 2));
        BigDecimal minutes = new BigDecimal(field.substring(dot - 2));
        int value = degrees.multiply(DECIMAL)
                .add(minutes.multiply(DECIMAL).divide(BigDecimal.valueOf(60), 0, RoundingMode.HALF_UP))
                .intValue();
        if (direction.equalsIgnoreCase("S") || direction.equalsIgnoreCase("W")) {
            value = -value;
        }
        return value;
    }
}
