final class ScoreRecord
{
	// Level
	int first;
	
    /**
     * Meaning of this field is not evident from the shown code.
     */
    int second;	

	// Reliance
    int third;

	// Time to play
    int fourth;

    int fifth;

	// Number of kills 
	int sixth;

	// Gold amount
    int seventh;			
}
