/*
 * Drives the Main MIDlet inside MicroEmulator's headless host and checks its screens through the
 * host's display bridge. Each test starts a fresh host in start, then acts only by pressing
 * commands by their labels and reading the current Form's text. After every action, settle blocks
 * until the host's event queue has drained, so later reads see the updated screen. typeAndStop
 * shifts Main's static start time back to fake elapsed time without sleeping.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;

import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/** Runs the MIDlet in MicroEmulator's headless host and presses its commands by their labels. */
public class MainTest {

    @Before
    public void start() throws Exception {
        // With the system class loader, Main here is the same class the host runs, so tests can
        // read and set its static fields directly.
        Headless.main(new String[] {"--usesystemclassloader", "Main"});
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Main);
        settle();
    }

    private static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Waits until the host has handled every event queued so far. */
    private static void settle() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        // callSerially runs the Runnable after the events already queued, so the latch opening
        // means those events were handled.
        display().getDisplay().callSerially(new Runnable() {
            public void run() {
                done.countDown();
            }
        });
        // await returns false on timeout, so a stuck host fails the test instead of hanging it.
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    /** The current screen's command labels, sorted. */
    private static String labels() {
        List<String> labels = new ArrayList<String>();
        for (Object ui : display().getCurrentUI().getCommandsUI()) {
            labels.add(((CommandUI) ui).getCommand().getLabel());
        }
        // Sorting makes the comparison independent of the order in which commands were added to
        // the screen.
        Collections.sort(labels);
        return labels.toString();
    }

    private static void press(String label) throws InterruptedException {
        for (Object ui : display().getCurrentUI().getCommandsUI()) {
            Command c = ((CommandUI) ui).getCommand();
            if (c.getLabel().equals(label)) {
                // Calls the command handler as if the user chose the command on the current
                // displayable.
                display().commandAction(c, display().getCurrent());
                settle();
                return;
            }
        }
        // The failure message lists the labels that were present, to show which screen was
        // actually showing.
        throw new AssertionError("no command " + label + " in " + labels());
    }

    /** The current Form's title and items, one a line. */
    private static String screen() {
        // Throws ClassCastException if the current screen is not a Form, or if any item is not a
        // StringItem.
        Form form = (Form) display().getCurrent();
        StringBuilder s = new StringBuilder(form.getTitle());
        for (int i = 0; i < form.size(); i++) {
            s.append('\n').append(((StringItem) form.get(i)).getText());
        }
        return s.toString();
    }

    private static String typeAndStop(String text, int millis) throws InterruptedException {
        press("Sinash");
        assertEquals("[To'xta]", labels());
        ((TextBox) display().getCurrent()).setString(text);
        // Moving the start back by millis makes the run look that long. For example, 12500 with
        // "salom dunyo" (11 characters) is expected to show 12 seconds and 0.91, from 11/12 =
        // 0.916 cut to two places.
        Main.strt -= millis;
        press("To'xta");
        assertEquals("[Chiqish, Qayta]", labels());
        return screen();
    }

    @Test
    public void startShowsIntro() {
        assertTrue(screen().startsWith("Yozuv tezligi\nTelefonda qanchalik tez"));
        assertEquals("[Chiqish, Matn, Sinash]", labels());
    }

    @Test
    public void typingTestShowsResults() throws Exception {
        String results = typeAndStop("salom dunyo", 12500);
        assertTrue(results, results.contains("\n11 ta belgi\n\n12  sekuntda\n\n0.91  belgi/sekundiga yozdiz\n"));
        assertTrue(results, results.endsWith("\nsalom dunyo"));
    }

    @Test
    public void runUnderOneSecondCountsAsOneSecond() throws Exception {
        // With no time added, the run lasts under a second and is expected to count as 1 second,
        // so "ab" gives 2/1 = 2.0.
        String results = typeAndStop("ab", 0);
        assertTrue(results, results.contains("\n1  sekuntda\n\n2.0  belgi/sekundiga yozdiz\n"));
    }

    @Test
    public void typingTestWithNothingTypedShowsNoResults() throws Exception {
        String results = typeAndStop("", 12500);
        assertTrue(results, results.contains("Hech qanday belgi yo'qku"));
        assertFalse(results, results.contains("Natijalar"));
    }

    @Test
    public void repeatShowsIntroWithEachCommandOnce() throws Exception {
        String intro = screen();
        typeAndStop("salom", 2000);
        press("Qayta");
        assertEquals(intro, screen());
        // Duplicate commands left over from the first pass would show up as repeated labels in
        // this sorted list.
        assertEquals("[Chiqish, Matn, Sinash]", labels());
    }

    @Test
    public void helpCyclesThroughThreePagesAndStillStartsATest() throws Exception {
        // Static fields keep their values across tests in this JVM, so the help page counter is
        // set before help is opened.
        Main.nomText = 1;
        press("Matn");
        assertTrue(screen().startsWith("1-Qo'llanma\n"));
        assertEquals("[Sinash, Yangi]", labels());
        press("Yangi");
        assertTrue(screen().startsWith("2-Qo'llanma\n"));
        press("Yangi");
        assertTrue(screen().startsWith("3-Qo'llanma\n"));
        press("Yangi");
        assertTrue(screen().startsWith("1-Qo'llanma\nUshbu dastur"));
        assertTrue(typeAndStop("salom", 2000).contains("\n5 ta belgi\n"));
    }

    @Test
    public void exitDestroysTheMidlet() throws Exception {
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        press("Chiqish");
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
