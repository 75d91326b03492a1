/*
 * Immutable pair of two values of any types, each set once in the constructor.
 */
package app.download;

public final class Couple<A, B> {

  public final A first;
  public final B second;

  public Couple (A first, B second) {
    this.first = first;
    this.second = second;
  }
}
