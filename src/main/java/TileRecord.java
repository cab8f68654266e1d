// The timer item
final class TileRecord
{
	 // Pixel position
	 int x;
	
     int y;	

	 // Cell
	 int col;

     int row;

	 // 1 once the item can no longer be picked up
	 int state;					
}
