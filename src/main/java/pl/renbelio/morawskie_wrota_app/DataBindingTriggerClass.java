package pl.renbelio.morawskie_wrota_app;

/**
 * An empty class that does not do anything.
 */
public class DataBindingTriggerClass {}
