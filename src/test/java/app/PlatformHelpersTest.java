/*
 * Robolectric tests of three small helpers: the SDK gate's choice of service, lazy mapping and
 * walking of sequences, and file path lookup.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.compat.SdkVersionGate;
import app.sequence.Sequence;
import app.sequence.Sequences;
import file.FileUtils;
import functions.Transform;
import modern.ModernPlatformService;

@RunWith(RobolectricTestRunner.class)
public class PlatformHelpersTest {

    @Test
    public void sdk35GetsTheModernService() {
        // No @Config is given, so the gate sees the SDK level that the runner uses by default.
        assertTrue(new SdkVersionGate().createService() instanceof ModernPlatformService);
    }

    @Test
    public void sequencesMapLazilyAndWalk() {
        List<Number> seen = new ArrayList<>();
        Transform<Number, String> describe = number -> {
            seen.add(number);
            return "#" + number;
        };
        // A Transform over Number is accepted for Integer items through the ? super wildcard.
        Sequence<String> mapped = Sequences.map(Sequences.fromIterator(List.of(1, 2, 3).iterator()), describe);
        // Nothing is read until toList walks the mapped sequence, so the transform has not run
        // yet.
        assertTrue(seen.isEmpty());
        assertEquals(List.of("#1", "#2", "#3"), Sequences.toList(mapped));

        List<Integer> walked = new ArrayList<>();
        // Each sequence is built from a new iterator, because a sequence made by fromIterator can
        // be walked only once.
        for (Integer item : Sequences.asIterable(Sequences.fromIterator(List.of(4, 5).iterator()))) {
            walked.add(item);
        }
        assertEquals(List.of(4, 5), walked);
    }

    @Test
    public void getFilePathGivesTheAbsolutePath() {
        assertEquals(new File("labels.xlsx").getAbsolutePath(), FileUtils.getFilePath(new File("labels.xlsx")));
        assertNull(FileUtils.getFilePath(null));
    }
}
