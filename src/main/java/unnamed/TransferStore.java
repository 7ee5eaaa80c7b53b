package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * RBL money-transfer data the request managers fill and the RBL screens read.
 */
public class TransferStore {
    /**
     * These lists are static and shared by every screen; their contents last as long as the
     * process.
     */
    public static List<RblBeneficiary> beneficiaries = new ArrayList<RblBeneficiary>();
    public static List<TransferRecord> transfers = new ArrayList<TransferRecord>();
    public static TransferResponse transferResponse;
}
