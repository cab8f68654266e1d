// An item on the play map
final class LevelRecord
{
	// Pixel position
	int x;
	
    int y;	

	// Cell
	int col;

    int row;

	// 1 while the item lies on the map; slot 6 holds the number of items
    int state;

	// Kind of item, the index of its image
    int kind;
}
