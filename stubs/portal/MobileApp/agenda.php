<!DOCTYPE html>
<!-- Stand-in for the portal's page agenda.php (stubs/portal/PortalStandIn.java serves it). -->
<html>
<head><meta charset="utf-8"><title>Agenda</title></head>
<body><h1>Agenda</h1></body>
</html>
