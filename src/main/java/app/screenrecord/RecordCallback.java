package app.screenrecord;

/**
 * Declares no methods; RecordControllerImpl.setCallback never calls into it.
 */
public interface RecordCallback {

}
