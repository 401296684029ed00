package unnamed;

/**
 * The time holder a question screen hands to its countdown task. The tasks keep their own count
 * and read nothing from it.
 */
final class TimeCounter {
}
