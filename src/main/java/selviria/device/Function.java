package selviria.device;

/**
 * A task for LooperTask.
 */
interface Function {
    /**
     * A task takes no input and returns nothing; it captures what it needs.
     */
    void invoke();
}
