package unnamed;

/**
 * Stands for a verification request sent by SMS; LoginTask only opens it for an "sms" address,
 * which no setting gives.
 */
final class SmsConnection {
}
