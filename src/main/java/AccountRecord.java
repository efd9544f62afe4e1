import java.io.Serializable;

/**
 * One account: number, holder's name and address, and balance. AccountManager writes and reads it
 * with object streams, so it is Serializable.
 */
public class AccountRecord implements Serializable {

    private int accNo;
    private String name;
    private String address;
    private double balance;

    public AccountRecord(int accNo, String name, String address, double balance) {
        this.accNo = accNo;
        this.name = name;
        this.address = address;
        this.balance = balance;
    }

    public int getAccNo() {
        return accNo;
    }

    public void addBalance(double amount) {
        balance += amount;
    }

    @Override
    public String toString() {
        return String.format("%d\t%s\t%s\t%.2f", accNo, name, address, balance);
    }
}
