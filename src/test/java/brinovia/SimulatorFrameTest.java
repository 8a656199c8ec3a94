/*
 * Exercises InOrderFrame and OutOrderFrame one at a time inside a throwaway desktop, feeding
 * instructions through the fetch combo boxes, the Open File dialog or the menus. It then reads
 * back the scoreboard, the Console tab and, for out of order, the renaming table. Scoreboard rows
 * come in pairs per clock, so row r belongs to clock r / 2 + 1, and the tests trace issue and
 * retire cells against that. Dialogs are answered through withDialogs, plain menu clicks go
 * through click, and files live in a per-test temporary folder.
 */
package brinovia;

import static brinovia.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** The in-order and out-of-order windows, through each frame's own parts and menus. */
class SimulatorFrameTest {

    @TempDir
    File dir;

    private JFrame host;
    private JInternalFrame frame;
    private ScoreboardPanel scoreboard;

    /** Builds the window as DesktopFrame does and places it in a desktop. */
    private void open(String kind) {
        // Any earlier host is disposed first, so a test can open a second window; the frame sits
        // in a real JDesktopPane so that calls such as getDesktopPane find a desktop.
        closeHost();
        edt(() -> {
            frame = kind.equals("in") ? new InOrderFrame() : new OutOrderFrame();
            frame.setVisible(true);
            JDesktopPane desktop = new JDesktopPane();
            desktop.add(frame);
            host = new JFrame();
            host.setContentPane(desktop);
            host.setSize(900, 700);
            host.setVisible(true);
            scoreboard = first(frame.getContentPane(), ScoreboardPanel.class);
        });
    }

    @AfterEach
    void closeHost() {
        if (host != null) edt(host::dispose);
    }

    /** Chooses the four fields of the Unità di Fetch, then presses Decode. */
    private void fetch(String dest, String src1, String op, String src2) {
        // Selection and click run in one event-thread call, so no other event is handled between
        // them.
        edt(() -> {
            select(dest, src1, op, src2);
            decodeButton().doClick();
        });
    }

    private void select(String... fields) {
        // The first four combo boxes in pre-order are taken as destination, first source, operator
        // and second source; fields must hold at least four entries.
        List<JComboBox> boxes = all(frame.getContentPane(), JComboBox.class);
        for (int i = 0; i < 4; i++) boxes.get(i).setSelectedItem(fields[i]);
    }

    private JButton decodeButton() {
        for (JButton b : all(frame.getContentPane(), JButton.class))
            if ("Decode".equals(b.getText())) return b;
        throw new AssertionError("no Decode button");
    }

    /**
     * Going by the assertions, column 0 holds the clock, column 1 the instruction number, column 2
     * the decoded text, and columns 3 and 4 the number of the instruction issued or retired in
     * that row; null marks an empty cell.
     */
    private String cell(int row, int column) {
        return scoreboard.getRegisterStr(row, column);
    }

    /** The decoded texts of the scoreboard, top to bottom. */
    private List<String> decoded() {
        List<String> texts = new ArrayList<>();
        // Scans all 30 rows, the height resetClearsEverything checks, skipping empty ones, so the
        // list holds just the decoded texts in row order.
        for (int r = 0; r < 30; r++)
            if (cell(r, 2) != null) texts.add(cell(r, 2));
        return texts;
    }

    private JTextArea consoleArea() {
        JTabbedPane tabs = first(frame.getContentPane(), JTabbedPane.class);
        // The Console is the first tab: a scroll pane whose view is the text area.
        return (JTextArea) ((JScrollPane) tabs.getComponentAt(0)).getViewport().getView();
    }

    private String console() {
        return consoleArea().getText();
    }

    private File write(String name, String text) throws IOException {
        File file = new File(dir, name);
        // The text is written exactly as given, so a missing final newline stays missing.
        Files.writeString(file.toPath(), text);
        return file;
    }

    private void openFile(File file) {
        withDialogs(() -> item(frame.getJMenuBar(), "Open File...").doClick(), choose(file));
    }

    // in order: RAW and WAR stall the issue until after the last retire
    @Test
    void inOrderFetchFillsScoreboardAndLogsDependencies() {
        open("in");
        // Trace: R1 = R2+R3 issues at clock 1 (row 0) and retires two cycles later at clock 3 (row
        // 4). R2 = R1*R5 reads R1, a RAW dependency, and writes R2, which the first reads, a WAR;
        // it shows "-" in row 1, issues at clock 4 (row 6) and retires three cycles on, at clock 7
        // (row 12).
        fetch("R1", "R2", "+", "R3");
        fetch("R2", "R1", "*", "R5");

        assertEquals(Arrays.asList("1", "1", "R1 = R2+R3", "1"), Arrays.asList(cell(0, 0), cell(0, 1), cell(0, 2), cell(0, 3)));
        assertEquals("1", cell(4, 4), "+ retires 2 cycles later, at clock 3");
        assertEquals("1", cell(0, 14), "R1 is being written");
        assertEquals("1", cell(0, 7), "R2 is being read");
        assertEquals("-", cell(1, 3), "the dependent instruction cannot issue at once");
        assertEquals("4", cell(6, 0));
        assertEquals("2", cell(6, 3), "it issues after the retire at clock 3");
        assertEquals("2", cell(12, 4), "* retires 3 cycles after its issue");
        assertTrue(console().contains("dipendenza RAW"), console());
        assertTrue(console().contains("dipendenza WAR"), console());
    }

    // in order: a shorter instruction does not retire before an earlier, longer one
    @Test
    void inOrderRetiresInProgramOrder() {
        open("in");
        // The * issues at clock 1 and needs three cycles; the + issues with it and alone would end
        // at clock 3, yet row 4 stays empty and both retire at clock 4, instruction 1 in row 6 and
        // instruction 2 in row 7.
        fetch("R1", "R2", "*", "R3");
        fetch("R4", "R5", "+", "R6");

        assertEquals(Arrays.asList("1", "2"), Arrays.asList(cell(0, 3), cell(1, 3)), "no conflict: both issue at once");
        assertNull(cell(4, 4), "nothing retires at clock 3");
        assertEquals(Arrays.asList("4", "1", "4", "2"), Arrays.asList(cell(6, 0), cell(6, 4), cell(7, 0), cell(7, 4)));
    }

    // out of order: RAW delays the issue until the source has been written
    @Test
    void outOfOrderRawWaitsForSource() {
        open("out");
        // R1 = R2*R3 issues at clock 1 and writes R1 at clock 4; R4 = R1+R5 needs R1, so it issues
        // at clock 5 (row 8, since 8 / 2 + 1 = 5) and retires two cycles later at clock 7 (row
        // 12).
        fetch("R1", "R2", "*", "R3");
        fetch("R4", "R1", "+", "R5");

        assertEquals("-", cell(1, 3));
        assertTrue(console().contains("dipendenza RAW"), console());
        assertEquals(Arrays.asList("5", "2"), Arrays.asList(cell(8, 0), cell(8, 3)), "issue after R1 is written at clock 4");
        assertEquals(Arrays.asList("7", "2"), Arrays.asList(cell(12, 0), cell(12, 4)));
    }

    // out of order: WAR renames the destination, in the Register Renaming and Istruction tabs
    @Test
    void outOfOrderFetchRenamesDestinationOnWar() {
        open("out");
        fetch("R1", "R2", "+", "R3");
        // The second instruction writes R2, which the first still reads: instead of waiting it
        // writes S1 and issues at clock 1 in row 1. The renaming table gets one row for clock 1
        // with S1 under R2, column 3, while the Istruction area keeps the instruction as typed.
        fetch("R2", "R5", "*", "R5");

        OutDocumentPanel panel = first(frame.getContentPane(), OutDocumentPanel.class);
        RegisterTable.RenamingModel model = panel.table.myModel;
        assertEquals(1, model.getRowCount());
        assertEquals("1", model.getValueAt(0, 0));
        assertEquals("S1", model.getValueAt(0, 3), "R2 renamed at clock 1");
        assertEquals(Arrays.asList("R1 = R2+R3", "S1 = R5*R5"), decoded());
        assertEquals("2", cell(1, 3), "renamed, it issues at once");
        assertTrue(console().contains("dipendenza WAR"), console());
        assertTrue(panel.regArea.getText().contains("2) R2 = R5*R5"), panel.regArea.getText());
    }

    // out of order: a source equal to the destination keeps its name from before the
    // renaming, and two renamings of one register at one clock each keep their row
    @Test
    void outOfOrderRenamingKeepsSourceNamesAndEachName() {
        open("out");
        // The first R1 = R1*R1 keeps its names; the second writes R1 again, gets S1 as destination
        // and still reads R1; the third reads the newest name S1 and writes S2. Both renamings of
        // R1 fall at clock 1, so setDoubleValueAt finds column 2 of that clock's row 0 filled and
        // adds a second row.
        for (int i = 0; i < 3; i++) fetch("R1", "R1", "*", "R1");

        assertEquals(Arrays.asList("R1 = R1*R1", "S1 = R1*R1", "S2 = S1*S1"), decoded());
        RegisterTable.RenamingModel model = first(frame.getContentPane(), OutDocumentPanel.class).table.myModel;
        assertEquals(2, model.getRowCount());
        assertEquals(Arrays.asList("1", "S1", "1", "S2"),
                Arrays.asList(model.getValueAt(0, 0), model.getValueAt(0, 2), model.getValueAt(1, 0), model.getValueAt(1, 2)));
    }

    // the Console tab scrolls down to the last message, past its first 150 lines
    @Test
    void consoleScrollsToLastMessage() {
        open("out");
        // In each round the second instruction depends on the first both ways, so every round adds
        // dependency messages to the console.
        for (int i = 0; i < 5; i++) {
            fetch("R1", "R2", "+", "R3");
            fetch("R2", "R1", "+", "R1");
        }
        edt(() -> {
            // validate lays the window out so modelToView2D has geometry; the check is that the
            // bottom of the last character lies within the area's preferred height.
            host.validate();
            JTextArea area = consoleArea();
            try {
                double end = area.modelToView2D(area.getDocument().getLength()).getMaxY();
                assertTrue(end <= area.getPreferredSize().height, end + " > " + area.getPreferredSize().height);
            } catch (BadLocationException e) {
                throw new AssertionError(e);
            }
        });
    }

    // an empty field never reaches the decoder
    @ParameterizedTest
    @ValueSource(strings = {"in", "out"})
    void emptyFetchEntryKeepsDecodeDisabled(String kind) {
        open(kind);
        edt(() -> {
            select("R1", "R2", "+", "R3");
            assertTrue(decodeButton().isEnabled());
            // An empty destination disables Decode; clicking the disabled button anyway must add
            // nothing.
            select("", "R2", "+", "R3");
            assertFalse(decodeButton().isEnabled());
            decodeButton().doClick();
        });
        assertEquals(List.of(), decoded());
    }

    // lines are decoded, "#" comments skipped
    @ParameterizedTest
    @ValueSource(strings = {"in", "out"})
    void openFileDecodesEachLine(String kind) throws IOException {
        open(kind);
        // The first line is only a comment and the trailing "# somma" is dropped; spaces around
        // "=" and the operator are optional, and the decoded text always shows them as "R1 =
        // R2+R3".
        openFile(write("prog.txt", "# programma\nR1 = R2 + R3 # somma\nR4=R5*R6\n"));
        assertEquals(Arrays.asList("R1 = R2+R3", "R4 = R5*R6"), decoded());
    }

    // wrong extension and invalid line alerts, with the line number of that file
    @ParameterizedTest
    @ValueSource(strings = {"in", "out"})
    void openFileAlertsOnWrongExtensionAndInvalidLine(String kind) throws IOException {
        open(kind);
        StringBuilder alerts = new StringBuilder();
        // A .dat file is refused with one alert, and nothing is decoded.
        withDialogs(() -> item(frame.getJMenuBar(), "Open File...").doClick(),
                choose(write("prog.dat", "R1 = R2 + R3\n")), ok(alerts));
        assertTrue(alerts.toString().contains("Formato del file non valido."), alerts.toString());
        assertEquals(List.of(), decoded());

        openFile(write("good.txt", "R1 = R2 + R3\nR4 = R5 + R6\n# fine\n"));
        withDialogs(() -> item(frame.getJMenuBar(), "Open File...").doClick(),
                choose(write("bad.txt", "R3 = R4 - R5\nR1 = R2\nR6 = R7 + R7\n")), ok(alerts), ok(alerts));
        assertTrue(alerts.toString().contains("Istruzione non valida alla riga 2."), alerts.toString());
        assertEquals(3, decoded().size(), "the lines before the invalid one stay decoded");

        openFile(write("last.txt", "R7 = R0 / R0"));
        withDialogs(() -> item(frame.getJMenuBar(), "Open File...").doClick(),
                choose(write("first.txt", "R1 = R2\n")), ok(alerts), ok(alerts));
        assertTrue(alerts.toString().contains("Istruzione non valida alla riga 1."), "a file ending with no newline leaves nothing behind");
    }

    // Save As writes the header and the instructions into the chosen folder; the file opens again
    @ParameterizedTest
    @ValueSource(strings = {"in", "out"})
    void saveAsWritesReopenableFileInChosenFolder(String kind) throws IOException {
        open(kind);
        fetch("R1", "R2", "+", "R3");
        fetch("R2", "R1", "*", "R5");
        List<String> before = decoded();

        // The chosen name "prog" has no extension, and the file appears as prog.txt: three "#"
        // header lines, then each instruction with spaces around its operator, five lines in all.
        withDialogs(() -> item(frame.getJMenuBar(), "Save As...").doClick(), choose(new File(dir, "prog")));
        List<String> lines = Files.readAllLines(new File(dir, "prog.txt").toPath());
        assertEquals(5, lines.size());
        assertTrue(lines.subList(0, 3).stream().allMatch(l -> l.startsWith("#")), lines.toString());
        assertEquals(Arrays.asList("R1 = R2 + R3", "R2 = R1 * R5"), lines.subList(3, 5));

        click(frame.getJMenuBar(), "Reset");
        // After Reset, reopening the saved file rebuilds the same decoded list.
        openFile(new File(dir, "prog.txt"));
        assertEquals(before, decoded());

        // Choosing prog.txt itself writes over that file rather than adding a second extension,
        // and the instruction lines stay the same.
        withDialogs(() -> item(frame.getJMenuBar(), "Save As...").doClick(), choose(new File(dir, "prog.txt")));
        assertFalse(new File(dir, "prog.txt.txt").exists(), "an existing .txt file is written over");
        assertEquals(lines.subList(3, 5), Files.readAllLines(new File(dir, "prog.txt").toPath()).subList(3, 5));
    }

    // Reset clears console, scoreboard, data and undo stack
    @ParameterizedTest
    @ValueSource(strings = {"in", "out"})
    void resetClearsEverything(String kind) {
        open(kind);
        fetch("R1", "R2", "+", "R3");
        fetch("R2", "R1", "*", "R1");
        // The two banners differ by a leading space and a trailing newline, so the console must
        // equal the banner of that kind exactly.
        String banner = kind.equals("in") ? "CPU Superscalare\n- Esecuzione In Ordine v.1.0 -\n"
                : " CPU Superscalare\n- Esecuzione Fuori Ordine v.1.0 -";
        click(frame.getJMenuBar(), "Reset");

        assertEquals(banner, console());
        // Each of the 30 rows keeps only its clock, r / 2 + 1 (rows 0 and 1 show 1, rows 28 and 29
        // show 15), and columns 1 to 20 are empty.
        for (int r = 0; r < 30; r++) {
            assertEquals(String.valueOf(r / 2 + 1), cell(r, 0));
            for (int c = 1; c < 21; c++) assertNull(cell(r, c), "row " + r + " column " + c);
        }
        assertFalse(item(frame.getJMenuBar(), "Undo").isEnabled());
        assertFalse(item(frame.getJMenuBar(), "Save As...").isEnabled());
        if (kind.equals("out"))
            assertEquals(0, first(frame.getContentPane(), OutDocumentPanel.class).table.myModel.getRowCount());

        fetch("R4", "R5", "+", "R6");
        assertEquals("1", cell(0, 1), "numbering starts again");
        assertEquals(List.of("R4 = R5+R6"), decoded());
    }

    // Undo removes the last instruction and replays the rest; Redo puts it back
    @ParameterizedTest
    @ValueSource(strings = {"in", "out"})
    void undoAndRedo(String kind) {
        open(kind);
        fetch("R1", "R2", "+", "R3");
        // Both write R1, so Undo must replay the first alone and leave the scoreboard as after one
        // fetch; Redo then gives back both, with nothing left to redo.
        fetch("R1", "R4", "-", "R5");
        List<String> both = decoded();

        click(frame.getJMenuBar(), "Undo");
        assertEquals(List.of("R1 = R2+R3"), decoded());
        assertTrue(item(frame.getJMenuBar(), "Redo").isEnabled());

        click(frame.getJMenuBar(), "Redo");
        assertEquals(both, decoded());
        assertFalse(item(frame.getJMenuBar(), "Redo").isEnabled());
    }

    // a new instruction after Undo drops what could be redone
    @ParameterizedTest
    @ValueSource(strings = {"in", "out"})
    void newInstructionAfterUndoEndsRedo(String kind) {
        open(kind);
        fetch("R1", "R2", "+", "R3");
        fetch("R4", "R5", "-", "R6");
        click(frame.getJMenuBar(), "Undo");
        // Fetching after Undo disables Redo; clicking it anyway leaves R1 = R2+R3 followed by the
        // new R7 = R0/R0, not the undone instruction.
        fetch("R7", "R0", "/", "R0");

        assertFalse(item(frame.getJMenuBar(), "Redo").isEnabled());
        click(frame.getJMenuBar(), "Redo");
        assertEquals(Arrays.asList("R1 = R2+R3", "R7 = R0/R0"), decoded());
    }

    // Close asks Si / No / Cancella only with unsaved changes
    @ParameterizedTest
    @ValueSource(strings = {"in", "out"})
    void closeAsksOnlyWithUnsavedChanges(String kind) {
        open(kind);
        fetch("R1", "R2", "+", "R3");
        StringBuilder asked = new StringBuilder();
        // With one unsaved instruction Close asks whether to save; Cancella keeps the window open.
        withDialogs(() -> item(frame.getJMenuBar(), "Close").doClick(), press("Cancella", asked));
        assertTrue(asked.toString().contains("Desideri salvare"), asked.toString());
        assertFalse(frame.isClosed());
        // Closing the prompt through a window-closing event also keeps the window.
        withDialogs(() -> item(frame.getJMenuBar(), "Close").doClick(), d -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
        assertFalse(frame.isClosed(), "closing the prompt keeps the window");
        // Si opens a save dialog, which the second answer cancels; the window stays open.
        withDialogs(() -> item(frame.getJMenuBar(), "Close").doClick(), press("Si", asked),
                d -> first(d.getContentPane(), JFileChooser.class).cancelSelection());
        assertFalse(frame.isClosed(), "a cancelled save keeps the window");

        // No closes the window without saving.
        withDialogs(() -> item(frame.getJMenuBar(), "Close").doClick(), press("No", asked));
        assertTrue(frame.isClosed());

        open(kind);
        // A fresh window has nothing to save, so a plain click, which waits on the event thread,
        // closes it with no dialog.
        click(frame.getJMenuBar(), "Close");
        assertTrue(frame.isClosed(), "nothing to save: closes at once");
    }

    // Help > Esercitazione... shows the exercise page
    @ParameterizedTest
    @ValueSource(strings = {"in", "out"})
    void esercitazioneShowsExercisePage(String kind) {
        open(kind);
        click(frame.getJMenuBar(), "Esercitazione...");
        // The exercise page opens as an internal frame of the same desktop, and index 0 of
        // getAllFrames is taken as that frame.
        JInternalFrame doc = frame.getDesktopPane().getAllFrames()[0];
        assertTrue(doc instanceof DocFrame);
        assertTrue(doc.isVisible());
        String page = first(doc.getContentPane(), JEditorPane.class).getPage().toString();
        // The page name follows the kind: doc/inOrder.htm or doc/outOrder.htm.
        assertTrue(page.endsWith("doc/" + kind + "Order.htm"), page);
    }

    // an instruction that does not fit gives the alert and is undone
    @ParameterizedTest
    @ValueSource(strings = {"in", "out"})
    void fullScoreboardAlertsAndUndoes(String kind) {
        open(kind);
        // Each R1 = R1*R1 depends on the one before; the scoreboard takes 3 of them in order and 4
        // out of order, and the next one must be refused.
        int fitting = kind.equals("in") ? 3 : 4;
        for (int i = 0; i < fitting; i++) fetch("R1", "R1", "*", "R1");
        List<String> before = decoded();

        StringBuilder alert = new StringBuilder();
        // The extra instruction goes through withDialogs because its alert is modal; the
        // scoreboard must stay as before.
        withDialogs(() -> {
            select("R1", "R1", "*", "R1");
            decodeButton().doClick();
        }, ok(alert));
        assertTrue(alert.toString().contains("Spazio in tabella insufficente"), alert.toString());
        assertEquals(before, decoded());
        // Undo then drops one of the fitting instructions, showing the refused one was already
        // taken off the stack.
        click(frame.getJMenuBar(), "Undo");
        assertEquals(fitting - 1, decoded().size(), "the undone instruction is off the stack");
    }
}
