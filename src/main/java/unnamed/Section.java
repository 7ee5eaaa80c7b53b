/*
 * Holds a mutable section: its name, title, count and list of CommissionProvider children. The
 * count is stored separately and does not follow the list's size.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class Section {
    /**
     * Starts as an empty list, so getChildren returns a list and not null until setChildren is
     * given null.
     */
    public List<CommissionProvider> children = new ArrayList<>();
    public int count;
    public String name;
    public String title;

    public List<CommissionProvider> getChildren() {
        return this.children;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show up here.
     */
    public void setChildren(List<CommissionProvider> children) {
        this.children = children;
    }

    public String getTitle() {
        return this.title;
    }

    public void setName(String mName) {
        this.name = mName;
    }

    public int getCount() {
        return this.count;
    }

    public String getName() {
        return this.name;
    }
}
