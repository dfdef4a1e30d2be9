package ro.ixsanix.utils.address;

/** A button of the address editor (named by the editor layout): its text, and what it does to the address (true = changed). */
public interface ActionButtonInterface {
    String getButtonText();

    /**
     * May change the address in place. It returns false when nothing changed.
     */
    boolean run(StructuredAddress address);
}
