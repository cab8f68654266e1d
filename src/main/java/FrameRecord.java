// A gate cell of the map (tiles 20 and 21)
final class FrameRecord
{
	// Pixel position
	int x;
	
    int y;	

	// Cell
	int col;

    int row;

	// 1 while the gate is closed
    int state;		
}
