/*
 * Pins the ordering rules of compareVersionNumbers, where only the sign of the result matters:
 * fields compare as numbers, missing trailing fields count as zero, alpha sorts before beta and
 * beta before a plain release, and a suffix such as rc makes the field fail to parse.
 */
package com.mathworks.instutil;

import org.junit.Test;

import static com.mathworks.instutil.VersionUtils.compareVersionNumbers;
import static org.junit.Assert.*;

public class VersionUtilsTest {
    @Test
    public void comparesVersionsFieldByField() {
        // 1.10 beats 1.9, so fields are compared as numbers and not as text.
        assertTrue(compareVersionNumbers("1.10", "1.9") > 0);
        assertTrue(compareVersionNumbers("2.0", "2.0.1") < 0);
        assertEquals(0, compareVersionNumbers("1.0", "1.0.0"));
        assertTrue(compareVersionNumbers("1.0alpha", "1.0beta") < 0);
        assertTrue(compareVersionNumbers("1.0beta3", "1.0") < 0);
    }

    @Test
    public void comparesTwoAlphasOrBetasWhenOneHasNothingAfterTheSuffix() {
        // A suffix with no number after it sorts below the same suffix with one.
        assertTrue(compareVersionNumbers("1.0alpha", "1.0alpha2") < 0);
        assertTrue(compareVersionNumbers("1.0beta2", "1.0beta") > 0);
    }

    @Test(expected = NumberFormatException.class)
    public void rejectsAFieldThatIsNotANumber() {
        compareVersionNumbers("1.0rc1", "1.0");
    }
}
