/*
 * Holds one band of a slab commission: integer amount bounds min and max, the commission as a
 * string, and a percent flag set per slab rather than per provider.
 */
package unnamed;

/**
 * The commission on amounts from min to max.
 */
public class CommissionSlab {
    public int min, max;
    public boolean percent;
    public String commission;

    public int getMin() { return min; }
    public void setMin(int min) { this.min = min; }
    public int getMax() { return max; }
    public void setMax(int max) { this.max = max; }
    public boolean isPercent() { return percent; }
    public void setPercent(boolean percent) { this.percent = percent; }
    public String getCommission() { return commission; }
    public void setCommission(String commission) { this.commission = commission; }
}
