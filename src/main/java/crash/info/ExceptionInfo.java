package crash.info;

/**
 * Details of the exception behind a crash record.
 */
public class ExceptionInfo {
}
