/*
 * Tests drive AccountManager through tab-separated transaction files made in a JUnit temporary
 * folder, then compare its toString listing. They also cover serializing records to an archive
 * file, clearing them and reading them back. The last test runs AccountManagerTest as a separate
 * Java process on the shipped transaction files and checks the final listing it prints.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Unit tests of AccountManager's jobs, on temporary files; the class AccountManagerTest is the program. */
public class AccountJobsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Each call creates a new, uniquely named file, one transaction per line; with no arguments
     * the file is empty.
     */
    private String transFile(String... lines) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), List.of(lines));
        return file.getPath();
    }

    /**
     * Gives a path inside the folder without creating the file, so it serves both as a missing
     * input and as an archive target.
     */
    private String path(String name) {
        return new File(folder.getRoot(), name).getPath();
    }

    @Test
    public void updateRecordsAddsNewAccountsAddsToHeldOnesAndSorts() throws Exception {
        AccountManager manager = new AccountManager();
        // Account 20 gets 5.00 + 2.25 = 7.25, and 10 is listed first although it is read second.
        // Transactions are number, amount, name, address; the listing is number, name, address,
        // balance.
        manager.updateRecords(transFile("20\t5.00\tB\tb st", "10\t1.50\tA\ta st", "20\t2.25\tB\tb st"));
        assertEquals("10\tA\ta st\t1.50\n20\tB\tb st\t7.25", manager.toString());
    }

    @Test
    public void negativeAmountIsDroppedForNewAccountAndSubtractedForHeldOne() throws Exception {
        AccountManager manager = new AccountManager();
        // Account 10 ends at 5.00 - 2.00 = 3.00, while the new account 20 with -1.00 never
        // appears.
        manager.updateRecords(transFile("10\t5.00\tA\ta st", "10\t-2.00\tA\ta st", "20\t-1.00\tB\tb st"));
        assertEquals("10\tA\ta st\t3.00", manager.toString());
    }

    @Test
    public void newAccountsPastThirtyAreDropped() throws Exception {
        // Accounts 1 to 31 are all distinct, so only the 31st is refused and account 30 is the
        // last listed.
        String[] lines = new String[31];
        for (int i = 0; i < lines.length; i++)
            lines[i] = (i + 1) + "\t1.00\tN\tst";
        AccountManager manager = new AccountManager();
        manager.updateRecords(transFile(lines));
        assertEquals(30, manager.getNumRecords());
        assertTrue(manager.toString().endsWith("30\tN\tst\t1.00"));
    }

    @Test
    public void missingOrEmptyTransactionFileLeavesRecordsAsTheyWere() throws Exception {
        AccountManager manager = new AccountManager();
        manager.updateRecords(transFile("10\t5.00\tA\ta st"));
        manager.updateRecords(path("missing.tab"));
        manager.updateRecords(transFile());
        assertEquals("10\tA\ta st\t5.00", manager.toString());
    }

    @Test
    public void recordsWrittenClearedAndReadBackListTheSame() throws Exception {
        AccountManager manager = new AccountManager();
        manager.updateRecords(transFile("20\t5.00\tB\tb st", "10\t1.50\tA\ta st"));
        String listing = manager.toString();
        manager.writeRecords(path("records.ser"));
        // Clearing before the read matters, since reading adds to the held records, as the next
        // test shows.
        manager.clear();
        assertEquals("No records found.", manager.toString());
        manager.readRecords(path("records.ser"));
        assertEquals(listing, manager.toString());
    }

    @Test
    public void readingTwiceWithoutClearHoldsBothSets() throws Exception {
        AccountManager manager = new AccountManager();
        manager.updateRecords(transFile("10\t1.50\tA\ta st"));
        manager.writeRecords(path("records.ser"));
        manager.readRecords(path("records.ser"));
        assertEquals("10\tA\ta st\t1.50\n10\tA\ta st\t1.50", manager.toString());
    }

    /**
     * An archive written from an empty manager must still read back as the single earlier record.
     */
    @Test
    public void writingNoRecordsLeavesEarlierArchive() throws Exception {
        AccountManager manager = new AccountManager();
        manager.updateRecords(transFile("10\t1.50\tA\ta st"));
        manager.writeRecords(path("records.ser"));
        manager.clear();
        manager.writeRecords(path("records.ser"));
        manager.readRecords(path("records.ser"));
        assertEquals("10\tA\ta st\t1.50", manager.toString());
    }

    @Test
    public void missingArchiveLoadsNothing() {
        AccountManager manager = new AccountManager();
        manager.readRecords(path("missing.ser"));
        assertEquals("No records found.", manager.toString());
    }

    @Test
    public void programAppliesTheShippedTransactionFiles() throws Exception {
        // Path.of resolves against the test JVM's working directory; the copies let the child find
        // them in its own working directory.
        for (String name : new String[] {"trans1.tab", "trans2.tab", "trans3.tab"})
            Files.copy(Path.of(name), folder.getRoot().toPath().resolve(name));
        // The child uses the same java binary and classpath as the test, so AccountManagerTest
        // resolves.
        Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), "AccountManagerTest")
                .directory(folder.getRoot()).redirectErrorStream(true).start();
        // Reading all output before waitFor keeps the child from blocking on a full pipe, and
        // merged stderr lets a stack trace show in the failure message.
        String output = new String(process.getInputStream().readAllBytes());
        assertEquals(0, process.waitFor());
        // Only the listing after the last header is compared. If no header was printed,
        // substring(-1) throws and the test fails.
        String last = output.substring(output.lastIndexOf("Current records are:"));
        assertEquals("Current records are: \n"
                + "100\tAlice Brown\t4 Oak Road\t250.00\n"
                + "150\tFrank Stone\t21 Ash Way\t60.00\n"
                + "200\tBob Black\t7 Birch Avenue\t55.00\n"
                + "250\tEve Grey\t3 Cedar Court\t400.00\n"
                + "300\tCarol White\t12 Elm Street\t125.00\n", last);
    }
}
