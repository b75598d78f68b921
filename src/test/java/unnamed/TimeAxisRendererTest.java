/*
 * Tests TimeAxisRenderer's tick placement and label formatting. The tick test sets the default
 * time zone to a fixed GMT+02:00 offset, and @After puts back the zone captured when the test
 * instance was made. local() builds epoch milliseconds for a local day, hour and minute of one
 * fixed month in the current default zone. labels() runs drawTicks on a Canvas subclass that only
 * collects the drawn strings.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeAxisRendererTest {
    /**
     * Milliseconds in a day, 24 × 60 × 60 × 1000. A double, so tick sums such as local(6, 0, 0) +
     * 8 * DAY stay in the type the ticks use.
     */
    static final double DAY = 86400000;
    /**
     * Read when the test instance is built, before a test changes it. TimeZone.setDefault is
     * JVM-wide, so leaving it changed would shift every later test.
     */
    final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    static long local(int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds, so local() values are whole minutes. It
        // reads the default zone at call time, so calls must come after setDefault to match the
        // renderer.
        calendar.clear();
        calendar.set(2024, Calendar.MARCH, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    static List<String> labels(String pattern, double... ticks) {
        final List<String> texts = new ArrayList<String>();
        Canvas canvas = new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        };
        TimeAxisRenderer renderer = new TimeAxisRenderer(new RenderContext(), new AxisConfig());
        renderer.dateFormatPattern = pattern;
        ArrayList<Double> list = new ArrayList<Double>();
        for (double tick : ticks) {
            list.add(tick);
        }
        // The first and last tick are passed as the visible range, so the span between them
        // decides which fallback format applies when the pattern is null or invalid.
        renderer.drawTicks(list, new Double[0], canvas, new Paint(), 0, 0, 100, 1e-6, ticks[0], ticks[ticks.length - 1]);
        return texts;
    }

    @Test
    public void ticksFallOnAGridFromLocalMidnight() {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+02:00"));
        TimeAxisRenderer renderer = new TimeAxisRenderer(new RenderContext(), new AxisConfig());

        // an hour: a day halved down to 1350000 ms, the first tick at or after the start
        double start = local(5, 10, 7);
        ArrayList<Double> ticks = renderer.computeTicks(start, start + 3600000);
        double midnight = local(6, 0, 0);
        // The origin is the local midnight after the start: day 6 at 0:00 for a start on day 5.
        assertEquals(midnight, renderer.tickOrigin, 0);
        // 1350000 ms is 22.5 minutes, and midnight minus 27 steps is 10:07:30, so from a 10:07
        // start the ticks fall at 10:07:30, 10:30 and 10:52:30.
        assertEquals(Arrays.asList(local(5, 10, 7) + 30000.0, (double) local(5, 10, 30),
                local(5, 10, 52) + 30000.0), ticks);

        // three days: one tick a local midnight; the origin is kept from the first range
        ticks = renderer.computeTicks(local(7, 15, 0), local(10, 15, 0));
        // Day 7 at 15:00 comes before the first midnight, and day 10 at 0:00 is still within the
        // range ending day 10 at 15:00, so three ticks fall.
        assertEquals(Arrays.asList((double) local(8, 0, 0), (double) local(9, 0, 0),
                (double) local(10, 0, 0)), ticks);
        assertEquals(midnight, renderer.tickOrigin, 0);

        // a month: the interval doubles past a day, to 8 days
        ticks = renderer.computeTicks(local(1, 0, 0), local(31, 0, 0));
        // 8-day steps from the day-6 origin fall on days 6, 14, 22 and 30; day 1 is not on that
        // grid. The fixed offset has no daylight saving, so each day is exactly DAY long.
        assertEquals(Arrays.asList((double) local(6, 0, 0), local(6, 0, 0) + 8 * DAY,
                local(6, 0, 0) + 16 * DAY, local(6, 0, 0) + 24 * DAY), ticks);

        // A zero-length range yields an empty list, not a single tick.
        assertTrue(renderer.computeTicks(start, start).isEmpty());
    }

    @Test
    public void labelsUseThePatternElseAFormatForTheSpan() {
        double start = local(5, 10, 30);
        // 2700000 ms is 45 minutes, so a 10:30 start with "HH:mm" gives 10:30 and 11:15.
        assertEquals(Arrays.asList("10:30", "11:15"), labels("HH:mm", start, start + 2700000));

        // an invalid pattern is ignored like a missing one: under a day gives the time only
        assertEquals(DateFormat.getTimeInstance(DateFormat.MEDIUM).format(new Date((long) start)),
                labels("qq", start, start + 2700000).get(0));
        // A two-day span with no pattern falls back to the SHORT date and time format.
        assertEquals(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date((long) start)),
                labels(null, start, start + 2 * DAY).get(0));
        // A ten-day span falls back to the MEDIUM date alone.
        assertEquals(DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date((long) start)),
                labels(null, start, start + 10 * DAY).get(0));
    }
}
