/*
 * Keeps the snake as an ordered list of grid parts, head first and tail last, and moves it one
 * cell per call. Each turn sets the heading and then advances. advance shifts every part into the
 * cell of the part before it, updates the tail heading, moves the head and plays a random step
 * sound. Growing stacks hidden parts on the tail, which unfold as the snake moves, and
 * removeLastPart shrinks the snake down to two parts.
 */
package com.cymeto.niblysnake.gameworld;

import com.badlogic.gdx.audio.Sound;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Snake {

    public enum Direction {
        NONE, UP, LEFT, DOWN, RIGHT
    }

    public List<SnakePart> parts = new ArrayList<SnakePart>();
    public SnakePart head;
    public SnakePart tail;
    public Direction direction = Direction.RIGHT;
    /**
     * Which way the tail points away from the next part; it starts as LEFT to match the body laid
     * out to the left of the head.
     */
    public Direction tailDirection = Direction.LEFT;

    public Sound[] advanceSound;
    public boolean isMusicEnabled;
    public Sound nyiffSound;

    Random rnd = new Random();

    /**
     * Builds five parts in a row, with the head at (x, y) and the tail at (x - 4, y).
     */
    public Snake(int x, int y) {
        head = new SnakePart(x, y);
        parts.add(head);
        parts.add(new SnakePart(x - 1, y));
        parts.add(new SnakePart(x - 2, y));
        parts.add(new SnakePart(x - 3, y));
        tail = new SnakePart(x - 4, y);
        parts.add(tail);
    }

    public void turnLeft() {
        direction = Direction.LEFT;
        advance();
    }

    public void turnRight() {
        direction = Direction.RIGHT;
        advance();
    }

    public void turnUp() {
        direction = Direction.UP;
        advance();
    }

    public void turnDown() {
        direction = Direction.DOWN;
        advance();
    }

    /**
     * Each new part starts on the tail cell and the old tail is hidden. Example after eat(2): the
     * last three parts share one cell. The next advance reveals the first hidden part as it moves,
     * and the advance after that reveals the second, so the snake grows one cell per step.
     */
    public void eat(int num) {
        for (int i = 0; i < num; i++) {
            tail.visible = false;
            tail = new SnakePart(tail.x, tail.y);
            parts.add(tail);
        }
    }

    public boolean removeLastPart() {
        if (parts.size() > 2) {
            // only remove a part if it does not shrink the snake to less than 2
            // parts (1 for the head, one for the tail)
            parts.remove(tail);
            tail = parts.get(parts.size() - 1);
            alignTailDirection();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Copying runs from back to front so each part takes the old cell of the part before it before
     * that part moves; the head moves last.
     */
    public void advance() {
        // move all the parts one "forward", make the snake look like it is
        // moving
        for (int i = parts.size() - 1; i > 0; i--) {
            SnakePart part = parts.get(i - 1);
            SnakePart nextPart = parts.get(i);
            if (!nextPart.visible
                    && (nextPart.x != part.x || nextPart.y != part.y)) {
                nextPart.visible = true;
            }
            nextPart.x = part.x;
            nextPart.y = part.y;
        }

        // depending on current direction of tail set it
        alignTailDirection();

        // move forward in current direction
        if (direction == Direction.UP) {
            head.y -= 1;
        }
        if (direction == Direction.LEFT) {
            head.x -= 1;
        }
        if (direction == Direction.DOWN) {
            head.y += 1;
        }
        if (direction == Direction.RIGHT) {
            head.x += 1;
        }

        // play a randomly selected advance sound
        playAdvanceSound();
    }

    /**
     * Sets UP when the tail sits above the second-last part (smaller y) and DOWN when below,
     * otherwise RIGHT or LEFT by x. While the two share a cell, as after eating, the old value is
     * kept. Needs at least two parts.
     */
    private void alignTailDirection() {
        SnakePart secondLastPart = parts.get(parts.size() - 2);
        if (tail.x != secondLastPart.x || tail.y != secondLastPart.y) {
            if (tail.x == secondLastPart.x) {
                if (tail.y < secondLastPart.y) {
                    tailDirection = Direction.UP;
                } else {
                    tailDirection = Direction.DOWN;
                }
            } else if (tail.x > secondLastPart.x) {
                tailDirection = Direction.RIGHT;
            } else {
                tailDirection = Direction.LEFT;
            }
        }
    }

    /**
     * When sound is on, advanceSound needs at least three entries, and each is chosen with equal
     * odds.
     */
    public void playAdvanceSound() {
        if (isMusicEnabled) {
            switch (rnd.nextInt(3)) {
                case 0:
                    advanceSound[0].play();
                    break;
                case 1:
                    advanceSound[1].play();
                    break;
                case 2:
                    advanceSound[2].play();
                    break;
            }
        }
    }

    /**
     * Loops until stopNyiffSound is called.
     */
    public void startNyiffSound() {
        if (isMusicEnabled) {
            nyiffSound.loop();
        }
    }

    public void stopNyiffSound() {
        if (isMusicEnabled) {
            nyiffSound.stop();
        }
    }

    /**
     * Starts at index 1 to skip the head itself. Because it runs after advance, the cell the tail
     * just left no longer counts.
     */
    public boolean checkBitten() {
        for (int i = 1, len = parts.size(); i < len; i++) {
            SnakePart part = parts.get(i);
            if (part.x == head.x && part.y == head.y) {
                return true;
            }
        }
        return false;
    }
}
