package unnamed;

/**
 * A screen that shows the SP customer's beneficiaries and reloads them for a customer number.
 */
public abstract class RefreshOwner extends BaseActivity {
    public SessionManager session;

    /**
     * Returns the field as it is: this class never assigns session, so it is null until a subclass
     * sets it.
     */
    public static SessionManager getSession(RefreshOwner owner) {
        return owner.session;
    }

    /** Reloads the beneficiary list of customer customerNo. */
    public abstract void refresh(String customerNo);

    /** Opens the transfer screen for one beneficiary. */
    public abstract void openTransfer(SpBeneficiary bene);
}
