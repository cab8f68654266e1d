// A train on the play map or the bonus-stage board
final class Train
{
	// Pixel position
	int x;
	int y;

	// Cell
	int row;
	int col;

	// Heading: 0 up, 2 down, 4 left, 6 right (on the bonus stage 0 means stopped)
	int direction;

	// Row of laneLimitTable: 2, 3 or 5
	int speed;

	// Sub-step inside the cell
	int step;

	// Hit by the ball
	int stunned;

	// Items train 0 can carry, 1 to 3
	int capacity;

	// Train 0 holds the hammer
	int taken;

	// Kinds carried, and the token each carried item came from
	int[] slots = new int[3];
	/**
	 * Both hold three entries, the most capacity allows; entry i of one belongs with entry i of
	 * the other.
	 */
	int[] tokenIndexes = new int[3];
}
