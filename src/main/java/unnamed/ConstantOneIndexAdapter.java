/*
 * Implements IntMapper by returning 1 for every input, ignoring its argument.
 */
package unnamed;

final class ConstantOneIndexAdapter implements IntMapper {

    @Override
    public final int toOne(final int value) {
        return 1;
    }

}
