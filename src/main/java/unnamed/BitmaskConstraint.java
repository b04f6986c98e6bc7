/*
 * Keeps integer operands and a packed flags word. validate passes only when each enabled 3-bit
 * flag group allows the actual outcome of comparing value or combined with left or right. The
 * constructor's variant decides how the three ints are stored and what toString prints.
 */
package unnamed;

public final class BitmaskConstraint {
    public final int variant;
    public int flags;
    public int left;
    public int right;
    public int value;
    public int combined;

    public BitmaskConstraint() {
        this.variant = 2;
    }

    /**
     * Variant 1 stores the ints in order with combined set to -1. Any other variant rotates them:
     * first 6, second 60, third 4 gives left 4, right 6, value 60 and combined 66.
     */
    public BitmaskConstraint(int flags, int first, int second, int third, int variant) {
        this.variant = variant;
        switch (variant) {
            case 1:
                this.combined = -1;
                this.flags = flags;
                this.left = first;
                this.right = second;
                this.value = third;
                return;
            default:
                this.flags = flags;
                this.left = third;
                this.right = first;
                this.value = second;
                this.combined = first + second;
                return;
        }
    }

    public final boolean matches(int i) {
        if (i == -1) {
            return false;
        }
        // Java's remainder keeps the sign, so i 5 checks right against 6 but i -2 checks it
        // against -6.
        return this.right == (i % 3) * 3;
    }

    public final void setValue() {
        // With right 6 and value 60 this gives 6/3 + (60/30)*3 = 8, both divisions truncating.
        this.combined = (this.right / 3) + ((this.value / 30) * 3);
    }

    @Override
    public final String toString() {
        switch (this.variant) {
            case 1:
                StringBuilder sb = new StringBuilder();
                sb.append(this.combined);
                sb.append('|');
                sb.append(this.value);
                return sb.toString();
            default:
                return super.toString();
        }
    }

    // Each 3-bit group of flags lists the allowed outcomes (1 greater, 2 equal, 4 less) of one comparison.
    public final boolean validate() {
        boolean valid = true;
        // The groups sit at bits 0-2, 4-6, 8-10 and 12-14, and an all-zero group skips its check.
        // For example, flags 2 with value equal to left passes the first test.
        if ((this.flags & 7) != 0 && ((this.value > this.left ? 1 : this.value == this.left ? 2 : 4) & this.flags) == 0) {
            valid = false;
        }
        if ((this.flags & 112) != 0 && ((this.value > this.right ? 1 : this.value == this.right ? 2 : 4) << 4 & this.flags) == 0) {
            valid = false;
        }
        if ((this.flags & 1792) != 0 && ((this.combined > this.left ? 1 : this.combined == this.left ? 2 : 4) << 8 & this.flags) == 0) {
            valid = false;
        }
        if ((this.flags & 28672) != 0) {
            if (((this.combined > this.right ? 1 : this.combined == this.right ? 2 : 4) << 12 & this.flags) == 0) {
                return false;
            }
        }
        return valid;
    }
}
