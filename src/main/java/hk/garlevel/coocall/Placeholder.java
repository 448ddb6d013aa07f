/*
 * An empty final class with no members, so it holds no code or state.
 */
package hk.garlevel.coocall;

public final class Placeholder {

}
