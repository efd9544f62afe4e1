/**
 * Prints the starting contents of records.ser, then runs three rounds: load, merge one of
 * trans1.tab, trans2.tab or trans3.tab, save, then reload and print the stored result. clear comes
 * before every readRecords so that loaded records are not appended to ones already in memory, and
 * each round builds on the archive that the round before it saved.
 */
public class AccountManagerTest {

    public static void main (String args[]) {
        String archiveName = "records.ser";
        AccountManager manager = new AccountManager();

        System.out.println("Current records are: ");
        manager.readRecords(archiveName);
        System.out.println(manager);
        manager.clear();

        // Reloading after clear gives updateRecords a fresh copy of what was saved.
        manager.readRecords(archiveName);
        System.out.print("\nProcessing file trans1.tab. . . \n");
        manager.updateRecords("trans1.tab");

        System.out.print("\nWriting to " + archiveName + ". . .\n");
        manager.writeRecords(archiveName);
        manager.clear();

        System.out.println("\nCurrent records are: ");
        manager.readRecords(archiveName);
        System.out.println(manager);
        manager.clear();


        manager.readRecords(archiveName);
        System.out.print("\nProcessing trans2.tab. . . \n");
        manager.updateRecords("trans2.tab");

        System.out.print("\nWriting to " + archiveName + ". . .\n");
        manager.writeRecords(archiveName);
        manager.clear();

        System.out.println("\nCurrent records are: ");
        manager.readRecords(archiveName);
        System.out.println(manager);
        manager.clear();

        manager.readRecords(archiveName);
        System.out.print("\nProcessing trans3.tab. . . \n");
        manager.updateRecords("trans3.tab");

        System.out.print("\nWriting to " + archiveName + ". . .\n");
        manager.writeRecords(archiveName);
        manager.clear();

        System.out.println("\nCurrent records are: ");
        manager.readRecords(archiveName);
        System.out.println(manager);

    }
}
