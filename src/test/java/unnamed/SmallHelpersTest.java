/*
 * Checks several unrelated static and small helper classes, each in its own test with no shared
 * state, mostly by feeding fixed inputs and comparing exact outputs. Some cases pin down error
 * behaviour: a null listener, an out-of-range quarter-turn count, and a class whose static
 * initialisation fails.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmallHelpersTest {

    @Test
    public void byteCodesDescribeTheFirstByte() {
        // Only the first byte of the buffer is read, so 'B' does not affect the result.
        byte code = ByteCodes.readFirstByte(ByteBuffer.wrap(new byte[] {'M', 'B'}));
        assertEquals('M', code);
        // Descriptions are hidden strings; an unknown code keeps only its number.
        assertEquals("", ByteCodes.describeCode(code));
        // A code with no description comes back as its decimal text.
        assertEquals("7", ByteCodes.describeCode((byte) 7));
    }

    @Test
    public void resultConverterMapsTheInfo() {
        List<Object> items = List.of("x", 2);
        Map<String, Object> map = ResultConverter.toMap(new ResultHolder(new ResultInfo("text", items)));
        // Both keys are hidden (""), so the items overwrite the text.
        assertEquals(Map.of("", items), map);
        // A holder with no info gives null, not an empty map.
        assertNull(ResultConverter.toMap(new ResultHolder(null)));
    }

    @Test
    public void audioFocusHelperBuildsTheRequest() {
        AudioManager.OnAudioFocusChangeListener listener = change -> { };
        // The arguments are, in order, the listener, the focus gain, the audio usage and the
        // content type. Each one is checked separately below.
        AudioFocusRequest request = new AudioFocusHelper().createFocusRequest(listener,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, AudioAttributes.USAGE_ALARM, AudioAttributes.CONTENT_TYPE_SONIFICATION);
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, request.getFocusGain());
        assertEquals(AudioAttributes.USAGE_ALARM, request.getAudioAttributes().getUsage());
        assertEquals(AudioAttributes.CONTENT_TYPE_SONIFICATION, request.getAudioAttributes().getContentType());
        assertTrue(request.acceptsDelayedFocusGain());
        try {
            // A null listener must fail with a NullPointerException rather than produce a request.
            new AudioFocusHelper().createFocusRequest(null, 1, 1, 1);
            fail();
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void drawableHelperReadsInsetsAndModes() {
        // An inset of 4 on every side is reported as Rect(4, 4, 4, 4).
        assertEquals(new Rect(4, 4, 4, 4), DrawableHelper.getOpticalInsets(new InsetDrawable(new ColorDrawable(), 4)));
        // The integer codes 5 and 16 map to SRC_IN and ADD. For 7, which is not mapped, the
        // default passed in is returned.
        assertEquals(PorterDuff.Mode.SRC_IN, DrawableHelper.toPorterDuffMode(5, null));
        assertEquals(PorterDuff.Mode.ADD, DrawableHelper.toPorterDuffMode(16, null));
        assertEquals(PorterDuff.Mode.XOR, DrawableHelper.toPorterDuffMode(7, PorterDuff.Mode.XOR));
        ColorDrawable drawable = new ColorDrawable();
        drawable.setState(DrawableHelper.CHECKED_STATE_SET);
        DrawableHelper.forceStateRefresh(drawable);
        // Refreshing the state must leave the checked state the drawable already had.
        assertEquals(DrawableHelper.CHECKED_STATE_SET[0], drawable.getState()[0]);
    }

    @Test
    public void rotationUtilTurnsQuartersIntoDegrees() {
        // 3 quarter turns × 90 = 270 degrees.
        assertEquals(270, RotationUtil.quarterTurnsToDegrees(3));
        // The expected values match 360 − 90 = 270 when the flag is true, and (300 + 90) mod 360 =
        // 30 when it is false.
        assertEquals(270, RotationUtil.offsetDegrees(90, 0, true));
        assertEquals(30, RotationUtil.offsetDegrees(300, 90, false));
        try {
            // Four quarter turns is out of range and is rejected.
            RotationUtil.quarterTurnsToDegrees(4);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void bigMathCannotInitialiseWithItsHiddenHexString() {
        try {
            // The first call triggers BigMath's static initialisation, whose failure reaches the
            // caller wrapped in ExceptionInInitializerError. In the same JVM, later uses of the
            // class would instead throw NoClassDefFoundError.
            BigMath.divideRounded(java.math.BigInteger.TEN, java.math.BigInteger.valueOf(4), java.math.RoundingMode.HALF_UP);
            fail();
        } catch (ExceptionInInitializerError expected) {
            assertTrue(expected.getCause() instanceof NumberFormatException);
        }
    }
}
