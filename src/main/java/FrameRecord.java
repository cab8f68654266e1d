// Frame in a sprite defintion
final class FrameRecord
{
	// Starting tile visual area           
	int first;
	
	// Tile visual area
    int second;	

	// Visual data to generate a single 
	// line tile before applying to visual		
	int third;

    //specify all the tile positions for producing the sprite
    int fourth;

	// No-data tile
    int fifth;		
}
