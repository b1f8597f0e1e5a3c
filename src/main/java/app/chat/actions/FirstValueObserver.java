package app.chat.actions;

/**
 * Each call overwrites slot[0]; a non-String value throws ClassCastException.
 */
public final class FirstValueObserver implements androidx.lifecycle.Observer {
    public final String[] slot;

    public FirstValueObserver(String[] slot) {
        this.slot = slot;
    }
    /**Stores the observed value in the first slot of the array*/
    @Override
    public final void onChanged(Object it) {
        this.slot[0] = (String) it;
    }
}
