package ObteTro;

/**
 * The page size a REST query learned while it searched for the largest page the service takes:
 * the size to try, the largest size known to work and the smallest known to fail (-1 while
 * unknown), and whether the search has ended.
 */
public class PageSizeState {

    private int pageSize;
    /**
     * -1 means unknown, for both bounds.
     */
    private int lowerBound = -1;
    private int upperBound = -1;
    private boolean settled;

    public PageSizeState(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * No setter checks the bounds against each other or against pageSize.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getLowerBound() {
        return lowerBound;
    }

    public void setLowerBound(int lowerBound) {
        this.lowerBound = lowerBound;
    }

    public int getUpperBound() {
        return upperBound;
    }

    public void setUpperBound(int upperBound) {
        this.upperBound = upperBound;
    }

    public boolean isSettled() {
        return settled;
    }

    public void setSettled(boolean settled) {
        // Nothing here stops further changes after the search is marked settled.
        this.settled = settled;
    }
}
