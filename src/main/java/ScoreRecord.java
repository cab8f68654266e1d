// A switch on the play map
final class ScoreRecord
{
	// Pixel position
	int x;
	
	int y;	

	// Cell
    int col;

    int row;

	// 1 until a train looking ahead has stopped at this switch
    int state;

	// Map tile 7 to 10; slot 10 holds the number of switches
	int kind;

	// Where the switch points, 1 to 6. Tools outside the game read this field by its name.
    int seventh;			
}
