/*
 * A single-method mapping from one int to another, usable as a lambda.
 */
package unnamed;

interface IntMapper {

    int toOne(int value);

}
