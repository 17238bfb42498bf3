/*
 * Checks that three table values sit evenly over inputs 0 to 1, with straight lines between them.
 * An input of 0.25 lies halfway from 0 to 0.2 and gives 0.1, and inputs outside 0 to 1 give the
 * first or last value.
 */
package kr.co.dalrebex.cust_app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import animation.TableInterpolator;

@RunWith(RobolectricTestRunner.class)
public class TableInterpolatorTest {

    @Test
    public void walksItsTableAndClampsTheEnds() {
        TableInterpolator table = new TableInterpolator(new float[] {0f, 0.2f, 1f}) { };
        assertEquals(0f, table.getInterpolation(-0.5f), 0f);
        assertEquals(1f, table.getInterpolation(1.5f), 0f);
        assertEquals(0.2f, table.getInterpolation(0.5f), 1e-6f);
        assertEquals(0.1f, table.getInterpolation(0.25f), 1e-6f);
        assertEquals(0.6f, table.getInterpolation(0.75f), 1e-6f);
    }
}
