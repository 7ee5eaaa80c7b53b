/*
 * A plain holder filled through setters. isSlab tells a reader whether to use the single
 * commission string or the list of CommissionSlab entries, each with its own amount range.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One provider of a commission group: its flat commission or its amount slabs.
 */
public class CommissionProvider {
    public String providerName, commission;
    /**
     * slabCount is set separately from slabs, so nothing here keeps it equal to slabs.size().
     */
    public int providerCode, slabCount;
    public boolean percent, slab;
    /**
     * The list starts empty, so getSlabs gives a list to iterate even for a flat-commission
     * provider, unless setSlabs is given null.
     */
    public List<CommissionSlab> slabs = new ArrayList<>();

    public String getProviderName() { return providerName; }
    public void setProviderName(String providerName) { this.providerName = providerName; }
    public void setProviderCode(int providerCode) { this.providerCode = providerCode; }
    public boolean isPercent() { return percent; }
    public void setPercent(boolean percent) { this.percent = percent; }
    public String getCommission() { return commission; }
    public void setCommission(String commission) { this.commission = commission; }
    public boolean isSlab() { return slab; }
    public void setSlab(boolean slab) { this.slab = slab; }
    public void setSlabCount(int slabCount) { this.slabCount = slabCount; }
    public List<CommissionSlab> getSlabs() { return slabs; }
    public void setSlabs(List<CommissionSlab> slabs) { this.slabs = slabs; }
}
