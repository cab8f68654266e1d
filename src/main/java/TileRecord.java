// Tile definition
final class TileRecord
{
	 // Visual data to genarate an entire tile
	 int first;
	
	 // Visual data to generate halfed tile
     int second;	

	 // Collision data bottom-to-top, porta left,
	 // porta reflect and porta
	 int third;

     // Collision data top-to-bottom, porta left,
	 // porta reflect and porta
     int fourth;

	 // Collision data for halfed tile
	 // bottom-to-top, porta reflect
     int fifth;					
}
