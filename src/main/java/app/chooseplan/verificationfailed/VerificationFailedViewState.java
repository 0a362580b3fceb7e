/*
 * Immutable view state carrying one loading flag and compared by value: instances are equal
 * exactly when isLoading matches, and toString prints e.g.
 * VerificationFailedViewState(isLoading=true).
 */
package app.chooseplan.verificationfailed;

public final class VerificationFailedViewState {

    public final boolean isLoading;

    public VerificationFailedViewState(boolean isLoading) {
        this.isLoading = isLoading;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof VerificationFailedViewState)) {
            return false;
        }
        VerificationFailedViewState that = (VerificationFailedViewState) other;
        return isLoading == that.isLoading;
    }

    @Override
    public final int hashCode() {
        int result = 0;
        // Starting from 0, this yields 1 for true and 0 for false, so equal states hash alike.
        result = 31 * result + (isLoading ? 1 : 0);
        return result;
    }

    @Override
    public final String toString() {
        return new StringBuilder("VerificationFailedViewState(isLoading=").append(isLoading).append(")").toString();
    }
}
