// Sprite definition
final class SpriteRecord
{
	// Frame starting index
	int first;
	
	// Number of frames
    int second;	

	// Sprite anchor
	int third;

    //sprite Animation flag ?
    int fourth;

	// After reaching last animation frame jump back to
	// this frame and continue with animation anim
    int fifth;		
}
