/*
 * Holds up to 30 account records in a fixed array, loads them from and saves them to a file of
 * serialized objects, and merges tab-separated transaction files into them. readRecords and
 * addRecord put each new record at index numRecords and then increase the count, so slots below
 * the count are filled and the rest stay null. The expected order of calls is clear, readRecords,
 * updateRecords (which ends by sorting), then writeRecords. readRecords appends after whatever is
 * already held, so skipping clear duplicates records.
 */
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Scanner;

public class AccountManager {

    /**
     * Slots 0 to numRecords-1 hold records and later slots stay null; sortRecords only reorders
     * those filled slots.
     */
    private AccountRecord accounts[] = null;
    private int numRecords = 0;
    private final int MAX_RECORDS = 30;

    public AccountManager() {
        setNumRecords(0);
        accounts = new AccountRecord[MAX_RECORDS];
        for (int i= 0; i < accounts.length; i++)
            accounts[i] = null;
    }

    public void setNumRecords(int numRecords) {
        this.numRecords = numRecords;
    }

    public int getNumRecords() {
        return numRecords;
    }


    /**
     * Reads objects until end of file or a null object, casting each to AccountRecord. A missing
     * archive leaves the records as they are. A class or I/O error prints the error and ends the
     * process.
     */
    public void readRecords(String archiveName) {
        ObjectInputStream in = null;
        Object rec = null;
        File recFile = new File(archiveName);
        //Read in file if it already exists
        if (recFile.exists()) {
            try {
                in = new ObjectInputStream (new FileInputStream(recFile));

                try { rec = in.readObject();
                }
                catch (EOFException eofExcept) {
                    rec = null;
                }

                while (rec != null) {
                    accounts[getNumRecords()] = (AccountRecord) rec;
                    setNumRecords(getNumRecords() + 1);

                    try { rec = in.readObject();
                    }
                    catch (EOFException eofExcept) {
                        rec = null;
                    }
                }
                in.close();
            } catch (ClassNotFoundException classLoaderError) {
                System.out.println(classLoaderError);
                System.exit(1);
            } catch (FileNotFoundException filerr) {
                System.out.println (filerr);
                System.exit(1);
            } catch (IOException except) {
                System.err.println(except);
                System.exit(1);
            }
        }
    }

    /**
     * Overwrites the archive with the records in array order. With zero records the file is not
     * opened, so an existing archive keeps its old contents.
     */
    public void writeRecords(String archiveName) {
        ObjectOutputStream output = null;
        File recFile = new File(archiveName);

        //Write out sorted data if numRecords is greater than 0
        if (getNumRecords() > 0) {
            try {
                output = new ObjectOutputStream (new
                        FileOutputStream(recFile));

                for (int idx = 0; idx < getNumRecords(); idx++) {
                    output.writeObject (accounts[idx]);
                }
                output.close();
            } catch (FileNotFoundException filerr) {
                System.out.println (filerr);
                System.exit(1);
            } catch (IOException except) {
                System.out.println (except);
                System.exit(1);
            }
        }
    }

    /**
     * Each line splits on tabs into account number, amount, name and address. An unknown number
     * goes to addRecord, while a known one has the amount passed to addBalance. Only a missing
     * transaction file is caught, and the records are sorted either way.
     */
    public void updateRecords(String transFile) {
        int accNo = 0;
        double balance = 0.0;
        String name = null;
        String address = null;
        String line = null;
        String fields[] = null;
        Scanner inScanner = null;
        int recIndx = -1;

        try {
            inScanner = new Scanner(new File(transFile));
            line = inScanner.hasNext() ? inScanner.nextLine() : null;

            while (line != null) {
                fields = line.split("\t");
                accNo = Integer.parseInt(fields[0]);
                balance = Double.parseDouble(fields[1]);
                name = fields[2];
                address = fields[3];

                //Look for index of current account number in current account array
                recIndx = findRecord (accNo);

                //Account number wasn't found, add it
                if (recIndx == -1)
                    addRecord(accNo,balance,name,address);
                //Account number was found, so add balance to previous balance
                else {
                    accounts[recIndx].addBalance(balance);
                }

                if (inScanner.hasNext())
                    line = inScanner.nextLine();
                else
                    line = null;
            }
            //Close the scanner
            inScanner.close();
        } catch (FileNotFoundException e) {
            System.out.println(e);
        }

        // Sorting here means a following writeRecords saves the accounts in ascending
        // account-number order.
        sortRecords();

    }

    /**
     * Replacing the array drops every record, so the next readRecords fills from slot 0.
     */
    public void clear() {
        setNumRecords(0);
        accounts = new AccountRecord[MAX_RECORDS];
        for (int i= 0; i < accounts.length; i++)
            accounts[i] = null;
    }

    @Override
    public String toString() {
        String text = "";

        if (getNumRecords() == 0)
            text = "No records found.";
        else {
            for (int i = 0; i < getNumRecords(); i++) {
                text += accounts[i] + "\n";
            }
            // trim removes the newline left after the last record.
            text = text.trim();
        }
        return text;
    }

    //Private / hidden methods
    private void addRecord(int accNo, double balance, String name,
                           String address) {
        // A line for a new account is skipped without a message when 30 records already exist or
        // its balance is negative.
        if (getNumRecords() < MAX_RECORDS) {
            if (balance >= 0) {
                accounts[getNumRecords()] = new AccountRecord(accNo, name, address, balance);
                setNumRecords(getNumRecords() + 1);
                System.out.println("New account number " + accNo + " added!");
            }
        }
    }

    /**
     * Checks every filled slot and returns the last matching index, or -1 when the number is
     * absent.
     */
    private int findRecord(int accNo) {
        int index = -1;

        for (int i = 0; i < getNumRecords(); i++)
            if (accounts[i].getAccNo() == accNo)
                index = i;

        return index;
    }

    /**
     * Bubble sort, ascending by account number. Each of the numRecords-1 passes swaps adjacent
     * out-of-order pairs, so 3,1,2 becomes 1,3,2 and then 1,2,3 in the first pass. Zero or one
     * record skips the loop.
     */
    public void sortRecords() {
        AccountRecord temp = null;
        for (int pass = 0; pass < getNumRecords() -  1; pass++) {
            for (int idx = 0; idx < getNumRecords() - 1; idx++)
                if (accounts[idx].getAccNo() > accounts[idx + 1].getAccNo()) {
                    temp = accounts [idx];
                    accounts[idx] = accounts[idx + 1];
                    accounts[idx + 1] = temp;
                }
        }
    }
}
