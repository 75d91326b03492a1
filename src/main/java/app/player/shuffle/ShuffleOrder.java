/*
 * Builds a random play order over the indices 0 to listSize-1 that starts with a chosen index. It
 * also keeps a position into that order, which starts at 0 and is read by current, isFirst and
 * isLast.
 */
package app.player.shuffle;

import java.util.Random;

public final class ShuffleOrder {
  public final int[] order;
  public int position;

  public ShuffleOrder(int listSize, int first) {
    // A size of zero or less throws RuntimeException, with the size in the message.
    if(listSize <= 0) {
      throw new RuntimeException(android.support.v4.media.a_2.c("Wrong arguments listSize = ", listSize));
    }

    // An out-of-range first, such as -1 or listSize, is replaced by a random valid index instead
    // of failing.
    if(first < 0 || first > listSize - 1) {
      first = new Random().nextInt(listSize);
    }

    int restSize = listSize - 1;
    int[] rest = new int[restSize];
    int index = 0;
    int value = 0;
    // Every position except the first one, in ascending order
    while(index < restSize) {
      if(value == first) {
        ++value;
      }

      int next = value + 1;
      rest[index] = value;
      ++index;
      value = next;
    }

    // Fisher-Yates shuffle of the remaining positions
    Random random = new Random();
    // The loop stops at i = 1, and with restSize 0 or 1 its body never runs.
    for(int i = restSize - 1; i > 0; --i) {
      int j = random.nextInt(i + 1);
      int swap = rest[j];
      rest[j] = rest[i];
      rest[i] = swap;
    }

    // The order is first followed by the shuffled rest, for example [2,4,0,3,1], so each index
    // appears exactly once.
    this.order = new int[listSize];
    this.order[0] = first;
    System.arraycopy(rest, 0, this.order, 1, restSize);
    this.position = 0;
  }

  public final int current() {
    return this.order[this.position];
  }

  public final boolean isFirst() {
    boolean first = this.position == 0 ? true : false;
    return first;
  }

  public final boolean isLast() {
    // With listSize 1 the single entry is both first and last.
    boolean last = this.position >= this.order.length - 1 ? true : false;
    return last;
  }
}
