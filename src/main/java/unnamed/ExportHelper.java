/*
 * Declares no members; it is a package-private final class with nothing to call.
 */
package unnamed;

final class ExportHelper
{
}
