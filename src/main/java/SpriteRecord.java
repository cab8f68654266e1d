// The ball that bounces over the play map
final class SpriteRecord
{
	// Pixel position
	int x;
	
    int y;	

	// 1 while the ball is in play
	int active;

	// 1 once the ball has been placed
    int launched;

	// 1 right-down, 2 left-down, 3 left-up, 4 right-up
    int direction;		
}
