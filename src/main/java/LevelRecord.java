final class LevelRecord
{
	// Train starting track
	int first;
	
	// Train direction
    int second;	

	// Score limit
	int third;

    /**
     * Meaning of this field is not evident from the shown code.
     */
    int fourth;

    int fifth;

    int sixth;
}
