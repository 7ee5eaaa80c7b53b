package unnamed;

import java.util.List;

/**
 * Lists the plan loaders fill and the plan screens read.
 */
public class ItemHolder {
    /** Mobile R-offers (RofferLoader) or the mobile plans (PlanLoader) of the plan screen. */
    public static List<ListItem> items;
    /** The operator list the plan screen was built from (MobileOperator or OperatorInfo rows). */
    public static List<?> operators;
    /** The circles of the DTH package screen. */
    public static List<CircleInfo> circles;
}
