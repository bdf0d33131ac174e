package kf156.view;

/**
 * Declares no methods; it only serves as a type for listener fields.
 */
public interface OnRetryListener {

}
